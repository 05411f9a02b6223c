/*
 * Loads a Drawable from a file in the app's assets folder. If opening or reading the file throws
 * IOException, it prints the trace and returns null.
 */
package com.alritra.game.tools;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class AssetsImageManager {

    public static Drawable getDrawable(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        Drawable d = null;
        try {
            InputStream is = assetManager.open(fileName);
            // createFromStream can itself return null for data it cannot decode, and the caller
            // receives that null as is.
            d = Drawable.createFromStream(is, null);
            is.close();

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return d;

    }
}
