package com.alibaba.wireless.container.res.converter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a resource file as UTF-8 text; a missing or unreadable file gives an empty string.
 */
public class ContentConverter implements IConverter<String> {

    @Override
    public String convert(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
