/*
 * Counts how many cloud reward ads were shown and decides whether a new one may be produced. Each
 * shown ad increments the stored count. On API 29 and above the count lives in GlobalCache; below
 * that it lives in the first line of a text file under external storage. The production check
 * returns false unconditionally.
 */
package com.dalvafen.modulelogin.ad.factory;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.IAD;
import com.bravora.commonutils.cache.GlobalCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class CloudRewardFactoryRule {
    private static final String FILE_CLOUD_REWARD_NUM = "cloud_reward_num.txt";

    public static void performCloudRewardShown(IAD ad) {
        // Counts only a non-null ad whose isLoaded() is true.
        if (ad != null && ad.isLoaded()) {
            // 展示成功
            updateTimesOfCloudRewardShown(null);
        }
    }

    private static int getTimesOfCloudRewardShown() {
        if (Build.VERSION.SDK_INT >= 29) {
            return GlobalCache.getADSetting().getShownTimesOf(ADTYPE.CLOUD_REWARD.getName());
        }

        // A missing or unreadable file reads as null, so the file is created with "0" and 0 is
        // returned; a non-numeric line makes parseInt throw NumberFormatException.
        String s = readFiles(FILE_CLOUD_REWARD_NUM);
        if (TextUtils.isEmpty(s)) {
            writeFiles("0", FILE_CLOUD_REWARD_NUM);
            return 0;
        }
        return Integer.parseInt(s);
    }

    private static void updateTimesOfCloudRewardShown(Integer num) {
        // Null means increment: the show time is set to now, then the stored count plus one is
        // written, for example 3 becomes 4.
        if (num == null) {
            GlobalCache.getADSetting().putShowTimeOf(ADTYPE.CLOUD_REWARD.getName(), null);
            num = getTimesOfCloudRewardShown() + 1;
        } else if (num == 0) {
            GlobalCache.getADSetting().putShowTimeOf(ADTYPE.CLOUD_REWARD.getName(), 0L);
        }
        if (Build.VERSION.SDK_INT >= 29) {
            GlobalCache.getADSetting().putShownTimesOf(ADTYPE.CLOUD_REWARD.getName(), num);
        } else {
            writeFiles(num + "", FILE_CLOUD_REWARD_NUM);
        }
    }

    /**
     * If mkdirs fails, the later open throws, and the reader's or writer's catch absorbs the
     * exception.
     */
    private static File getNumFile(String name) {
        String sdPath;
        sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // 目录+文件名
        File dir = new File(sdPath, "LoadNum");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    /**
     * 获取存储数据
     */
    private static String readFiles(String name) {
        String values = null;
        FileInputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(getNumFile(name));
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            // Only the first line is read, and any exception yields null.
            values = bufferedReader.readLine();
            fileInputStream.close();
            bufferedReader.close();
        } catch (Exception ignored) {
        }
        return values;
    }

    /**
     * 存储数据
     */
    private static void writeFiles(String st, String name) {
        FileOutputStream fileOutputStream;
        try {
            // FileOutputStream without append truncates the file, so after a successful write it
            // holds just the latest value.
            fileOutputStream = new FileOutputStream(getNumFile(name));
            fileOutputStream.write(st.getBytes());
            fileOutputStream.close();
        } catch (Exception ignored) {
        }
    }

    protected static boolean noNeedToProductCloudReward() {
        return false;
    }
}
