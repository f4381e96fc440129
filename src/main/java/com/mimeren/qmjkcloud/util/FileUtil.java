/*
 * Parses a text file into a primitive double array. Values are collected in a list first because
 * their count is unknown until the end.
 */
package com.mimeren.qmjkcloud.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads recorded signal files, one sample per line.
 */
public class FileUtil {

    /**
     * The numbers of the file in order; blank lines and lines that are not numbers are skipped.
     */
    public static double[] readFileByLines(File file) {
        List<Double> values = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) continue;
                try {
                    // Double.parseDouble also accepts forms such as "NaN", "Infinity" and "2.5f",
                    // which are kept; text like "12 bpm" throws and is dropped.
                    values.add(Double.parseDouble(line));
                } catch (NumberFormatException ignored) {
                }
            }
        } catch (IOException e) {
            // A read error stops the loop, but the numbers read so far are still returned; a file
            // that cannot be opened gives an empty array.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        double[] result = new double[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }
}
