/*
 * File helpers behind the update flow: copying streams into files, downloading URLs, copying asset
 * folders recursively, and merging one folder tree into another.
 */
package com.evtalix.h5qp.gtea.utils;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** File and download helpers. */
public class ComFunc {

    public static boolean fileIsExists(String path)
    {
        return new File(path).exists();
    }

    public static void copy(InputStream in, File dst) throws IOException
    {
        // Creates the missing parent folders first, so the destination may be nested at any depth.
        dst.getParentFile().mkdirs();
        // try-with-resources closes the caller's stream whether or not the copy succeeds.
        try (InputStream input = in) {
            // REPLACE_EXISTING overwrites an older file of the same name.
            Files.copy(input, dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Fetches url into the file at path; false when it can't be had. */
    public static boolean download(String url, String path)
    {
        try {
            // Any IOException, including a malformed URL or a missing server file, ends as false.
            copy(new URL(url).openStream(), new File(path));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void copyAssets(AssetManager assets, String assetPath, File dst) throws IOException
    {
        for (String name : assets.list(assetPath)) {
            String child = assetPath + "/" + name;
            // An asset entry with listed children is treated as a folder and recursed into; any
            // other entry is opened as a file.
            if (assets.list(child).length > 0) copyAssets(assets, child, new File(dst, name));
            else copy(assets.open(child), new File(dst, name));
        }
    }

    public static void moveFiles(File src, File dst) throws IOException
    {
        File[] files = src.listFiles();
        // listFiles gives null when src is missing or not a folder, so merging an absent download
        // folder does nothing.
        if (files == null) return;
        dst.mkdirs();
        for (File file : files) {
            File target = new File(dst, file.getName());
            // Subfolders merge recursively; files replace same-named files in dst, and emptied
            // source folders stay in place.
            if (file.isDirectory()) moveFiles(file, target);
            else Files.move(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
