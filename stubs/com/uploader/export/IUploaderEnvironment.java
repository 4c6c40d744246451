// Stand-in for the file uploader SDK (com.uploader), which no registry serves. The upload server
// can't be had, so every upload ends in onFailure with a network error.
package com.uploader.export;

public interface IUploaderEnvironment {
    /** 0 online, 1 pre, 2 daily. */
    int getEnvironment();
}
