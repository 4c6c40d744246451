package com.taobao.message.container.common.event.processor.monitor.feature;

import com.alibaba.fastjson.JSON;
import com.taobao.message.container.common.event.processor.monitor.TracePackage;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import io.reactivex.functions.Consumer;

/**
 * Writes each point here as a JSON line: writeType "file" appends it to the file writeValue in the
 * app's files folder, any other type logs it under the tag writeValue.
 */
public class LocalWriteFeature implements Consumer<TracePackage> {
    private final String writeType;
    private final String writeValue;

    public LocalWriteFeature(String writeType, String writeValue) {
        this.writeType = writeType;
        this.writeValue = writeValue;
    }

    @Override
    public void accept(TracePackage tracePackage) throws IOException {
        String line = JSON.toJSONString(tracePackage.getPoint());
        if ("file".equals(writeType)) {
            try (FileWriter writer = new FileWriter(new File(Env.getApplication().getFilesDir(), writeValue), true)) {
                writer.write(line + "\n");
            }
        } else {
            MessageLog.e(writeValue == null ? "MonitorProcessor" : writeValue, line);
        }
    }
}
