package com.evtalix.h5qp.gtea.tools;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/** A tab-delimited file list: one "path\tversion" row per line. */
public class TDF {

    public final Map<String, String> rows = new LinkedHashMap<>();

    /** True when the file at path gave at least one row. */
    public boolean LoadFile(String path)
    {
        try {
            for (String line : Files.readAllLines(Paths.get(path))) {
                String[] fields = line.split("\t");
                if (fields.length >= 2) rows.put(fields[0], fields[1]);
            }
        } catch (IOException e) {
            return false;
        }
        return !rows.isEmpty();
    }
}
