// Stand-in for the file uploader SDK (com.uploader), which no registry serves. The upload server
// can't be had, so every upload ends in onFailure with a network error.
package com.uploader.portal;

import android.content.Context;

import com.uploader.export.IUploaderDependency;
import com.uploader.export.IUploaderEnvironment;

public class UploaderDependencyImpl implements IUploaderDependency {
    private final IUploaderEnvironment environment;

    public UploaderDependencyImpl(Context context, IUploaderEnvironment environment) {
        this.environment = environment;
    }

    @Override
    public IUploaderEnvironment getEnvironment() {
        return environment;
    }
}
