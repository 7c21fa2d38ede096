/*
 * Reads the asset file mmregioncode_zh_CN.txt line by line and returns the Region entries of one
 * level. Each line is a code and a name split by "|", and a code's depth is its count of
 * "_"-separated parts. A region is flagged as having children when a deeper code starting with its
 * area key follows it before the next region of the same level. The reader is closed after the
 * switch, and an IOException from opening or reading propagates to the caller.
 */
package com.evtetec.better.utils;

import android.content.Context;

import com.evtetec.better.model.Region;
import com.evtetec.better.model.Region.RegionLevel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class RegionLoader {
    /**
     * key is ignored for LevelOne; for the other levels only lines whose text starts with key are
     * considered.
     */
    public static ArrayList<Region> loadRegions(Context context,
                                                RegionLevel level, String key) throws IOException {
        ArrayList<Region> list = new ArrayList<Region>();
        String lineText;
        String[] lineArray;
        Region region = null;
        BufferedReader reader;
        reader = new BufferedReader(new InputStreamReader(context
                .getResources().getAssets().open("mmregioncode_zh_CN.txt", Context.MODE_PRIVATE)));
        switch (level) {

            case LevelOne:
                lineText = reader.readLine();

                while (lineText != null) {
                    lineArray = lineText.split("\\|");
                    // A one-part code is a top-level region and is added. A two-part line such as
                    // "11_01|..." that starts with the last added region's area key marks that
                    // region as having children. This relies on children following their parent in
                    // file order.
                    String regionCode[] = lineArray[0].split("_");
                    if (regionCode.length == 1) {
                        region = new Region(level, lineArray[0], lineArray[1]);
                        list.add(region);
                    } else if (regionCode.length == 2) {
                        if (lineText.startsWith(region.getAreaKey())) {
                            region.setHasChild(true);
                            // region is the list's last element, so this set only stores the same
                            // object again.
                            list.set(list.size() - 1, region);
                        }

                    }
                    lineText = reader.readLine();
                }
                break;

            case LevelTwo:
                lineText = reader.readLine();
                while (lineText != null) {
                    lineArray = lineText.split("\\|");
                    // Same scheme one level down: two-part codes under key become regions, and a
                    // matching three-part code flags the most recent one.
                    String provinceCode[] = lineArray[0].split("_");
                    if (lineText.startsWith(key)) {
                        if (provinceCode.length == 2) {

                            region = new Region(level, lineArray[0],
                                    lineArray[1]);
                            list.add(region);
                        } else if (provinceCode.length == 3) {
                            if (lineText.startsWith(region.getAreaKey())) {
                                region.setHasChild(true);
                                list.set(list.size() - 1, region);
                            }

                        }

                    }
                    lineText = reader.readLine();
                }

                break;
            case LevelThree:

                lineText = reader.readLine();
                while (lineText != null) {
                    lineArray = lineText.split("\\|");
                    // Every line starting with key is added whatever its depth, including a line
                    // whose code equals key itself.
                    if (lineText.startsWith(key)) {
                        list.add(new Region(level, lineArray[0], lineArray[1]));

                    }
                    lineText = reader.readLine();
                }


                break;

            default:
                break;

        }
        reader.close();

        return list;


    }
}
