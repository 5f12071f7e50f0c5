/*
 * Builds local font sets in two folders under the app files directory. sysFT is filled by copying
 * fallback fonts from /system/fonts into numbered slots, and selfFT is filled by downloading an
 * archive and unzipping it. The preference keys "1dWJ12eR" and "nxrnjTol" mark each folder as
 * complete. getInstalledPath checks those keys and prefers selfFT. install does both jobs on one
 * background thread.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FontManager {
   /**
    * Set before the worker starts and cleared only after a successful download, so a failed
    * attempt is not retried until the process restarts.
    */
   public static boolean started;

   public static boolean copyFont(File targetDir, String fontName, int slot) {
      File source = new File("/system/fonts/" + fontName);
      if(source.exists()) {
         // The target is always named by slot with a .ttf suffix, so NotoSansThai-Regular.otf
         // copied to slot 4 becomes 4.ttf.
         File target = new File(targetDir, slot + ".ttf");
         if(MediaFileUtils.copyFile(source, target)) {
            return true;
         }
         target.delete();
      }

      return false;
   }

   public static String getInstalledPath(Context context) {
      File selfDir;
      File systemDir;
      String path;
      // Only the presence of each key is checked, and a folder counts only if it also exists on
      // disk. When neither qualifies, the result is null.
      if(PrefsHelper.contains("nxrnjTol")) {
         selfDir = new File(context.getFilesDir(), "selfFT");
         path = selfDir.getPath();
         if(selfDir.exists()) {
            return path;
         }
      }

      if(PrefsHelper.contains("1dWJ12eR")) {
         systemDir = new File(context.getFilesDir(), "sysFT");
         path = systemDir.getPath();
         if(systemDir.exists()) {
            return path;
         }
      }

      path = null;
      return path;
   }

   public static void install(Context context) {
      if(!started) {
         started = true;
         Context appContext = context.getApplicationContext();
         File selfDir = new File(appContext.getFilesDir(), "selfFT");
         // With the download already complete, install returns here and sysFT is not touched.
         if(selfDir.exists()) {
            if(PrefsHelper.contains("nxrnjTol")) {
               return;
            }
         }

         Thread worker = new Thread() {
            @Override
            public void run() {
               File systemDir = new File(appContext.getFilesDir(), "sysFT");
               // An existing sysFT that lacks the flag is refilled in place.
               if((!systemDir.exists() || !PrefsHelper.contains("1dWJ12eR"))
                     && (systemDir.exists() || systemDir.mkdir())) {
                  // Copy one fallback font per script from the system font folder
                  boolean latinCopied = FontManager.copyFont(systemDir, "NotoSerif-Regular.ttf", 1)
                        || FontManager.copyFont(systemDir, "NotoSerif-Bold.ttf", 1)
                        || FontManager.copyFont(systemDir, "Roboto-Medium.ttf", 1)
                        || FontManager.copyFont(systemDir, "Roboto-Bold.ttf", 1)
                        || FontManager.copyFont(systemDir, "DroidSans-Bold.ttf", 1);

                  // Slot 2 takes the first Arabic font it finds. Later names are tried only when
                  // earlier ones are missing or fail to copy.
                  if(!FontManager.copyFont(systemDir, "NotoNaskhArabic-Regular.ttf", 2)
                        && !FontManager.copyFont(systemDir, "NotoNaskh-Regular.ttf", 2)) {
                     FontManager.copyFont(systemDir, "DroidNaskh-Regular.ttf", 2);
                  }

                  if(!FontManager.copyFont(systemDir, "NotoSansDevanagari-Regular.ttf", 3)) {
                     FontManager.copyFont(systemDir, "NotoSansDevanagari-Regular.otf", 3);
                  }

                  if(!FontManager.copyFont(systemDir, "NotoSansThai-Regular.ttf", 4)) {
                     FontManager.copyFont(systemDir, "NotoSansThai-Regular.otf", 4);
                  }

                  // Slot 5 prefers a single CJK collection. Without it, DroidSansFallback fills
                  // slot 5. Only when that is also missing do separate Chinese and Japanese fonts
                  // go to slots 5 and 7.
                  if(!FontManager.copyFont(systemDir, "NotoSansCJK-Regular.ttc", 5)) {
                     if(!FontManager.copyFont(systemDir, "DroidSansFallback.ttf", 5)) {
                        FontManager.copyFont(systemDir, "NotoSansSC-Regular.otf", 5);
                        FontManager.copyFont(systemDir, "NotoSansJP-Regular.otf", 7);
                     }

                     // Korean slot 6 is filled only when the CJK collection was absent, trying
                     // each listed name in order.
                     if(!FontManager.copyFont(systemDir, "NotoSansKR-Regular.otf", 6)
                           && !FontManager.copyFont(systemDir, "SECRobotoLight-Regular.ttf", 6)
                           && !FontManager.copyFont(systemDir, "HYSerif_Regular.ttf", 6)
                           && !FontManager.copyFont(systemDir, "NanumGothic.ttf", 6)) {
                        FontManager.copyFont(systemDir, "SamsungSans-Light.ttf", 6);
                     }
                  }

                  // Only the Latin slot decides completeness. Missing fonts for other scripts
                  // still let sysFT count as installed.
                  if(latinCopied) {
                     PrefsHelper.setInt("1dWJ12eR", 1);
                  }
               }

               // Clearing the key first stops getInstalledPath from returning selfFT while its
               // contents are being replaced.
               PrefsHelper.remove("nxrnjTol");
               if(!selfDir.exists() && !selfDir.mkdir()) {
                  return;
               }

               File cacheDir = appContext.getCacheDir();
               File archive = new File(cacheDir, "ttf2181_" + System.currentTimeMillis());

               try {
                  URL url = new URL("https://app-host.example" + "/website/XPlayer" + "/asset/" + "ttf2181");
                  InputStream input = ((HttpURLConnection)url.openConnection()).getInputStream();
                  boolean downloaded = false;
                  if(input != null) {
                     FileOutputStream output = null;
                     try {
                        // If the output file cannot be opened, the input is closed and downloaded
                        // stays false.
                        output = new FileOutputStream(archive);
                     } catch (IOException e) {
                        e.printStackTrace();
                        try {
                           input.close();
                        } catch (IOException ignored) {
                        }
                     }

                     if(output != null) {
                        try {
                           byte[] buffer = new byte[8192];
                           // Copies 8 KB at a time until read returns -1 at the end of the stream.
                           while(true) {
                              int read = input.read(buffer);
                              if(read < 0) {
                                 break;
                              }
                              output.write(buffer, 0, read);
                           }
                           downloaded = true;
                        } catch (IOException e) {
                           e.printStackTrace();
                        } finally {
                           try {
                              output.close();
                           } catch (IOException ignored) {
                           }
                           try {
                              input.close();
                           } catch (IOException ignored) {
                           }
                        }
                     }
                  }

                  // Success needs a complete download, a successful unzip and at least two entries
                  // in selfFT. Only then is the key set and started cleared.
                  if(downloaded && FileOps.unzip(archive.getAbsolutePath(), selfDir.getPath())) {
                     File[] files = selfDir.listFiles();
                     if(files != null && files.length >= 2) {
                        archive.delete();
                        PrefsHelper.setInt("nxrnjTol", 1);
                        FontManager.started = false;
                     }
                  }
               } catch (IOException e) {
                  e.printStackTrace();
               }

               // Runs on every path, including after an IOException. After success the archive is
               // already gone, and this delete just returns false.
               archive.delete();
            }
         };
         worker.start();
      }
   }
}
