package com.jalnonix.core.api.models.aeat;

import java.io.File;
import java.io.Serializable;

/**
 * One file of an AEAT or OCR upload: the form part name, the file name sent, its MIME type, the
 * local file and its CRC-32 (-1 when it is not computed).
 */
public class AeatFile implements Serializable {

    private final String name;
    private final String fileName;
    private final String mimeType;
    private final File file;
    private final long crc32;

    public AeatFile(String name, String fileName, String mimeType, File file, long crc32) {
        this.name = name;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.file = file;
        this.crc32 = crc32;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public File getFile() {
        return file;
    }

    public long getCrc32() {
        return crc32;
    }
}
