/*
 * Detail screen that shows the text passed in the content extra, pretty-printed through JsonFormat
 * unless the isJson extra is false.
 */
package com.alibaba.wireless.spacex.monitor.developer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.mro.R;

public class SpaceXEggContent extends Activity {

    TextView contentView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spacex_egg_content);
        contentView = (TextView) findViewById(R.id.spacex_egg_content);
        String content = this.getIntent().getStringExtra("content");
        // A missing isJson extra defaults to true, so content is formatted unless the sender says
        // otherwise.
        boolean isJson = this.getIntent().getBooleanExtra("isJson", true);
        if(isJson){
            contentView.setText(JsonFormat.formatJson(content));
        }else{
            contentView.setText(content);
        }
    }
}
