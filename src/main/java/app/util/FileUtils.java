/*
 * Handles directories and existence checks for paths that can be either bundled assets or real
 * files. It uses AppContext.isAssetPath to pick the branch, and the asset branch needs the app
 * Context to be set. Errors are printed and turned into defaults such as false or an empty array.
 */
package app.util;

import android.content.res.AssetManager;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

public class FileUtils
{
  public static boolean createDirectory(String dirPath)
  {
    boolean success = false;
    // The result is false for empty paths, for asset paths and for directories that already exist,
    // so false does not by itself mean the directory is missing.
    if (!StringUtils.isEmpty(dirPath) && !AppContext.isAssetPath(dirPath))
    {
      File dir = new File(dirPath);
      if (!dir.exists())
        success = dir.mkdirs();
    }
    return success;
  }

  public static String joinPath(String... paths)
  {
    // For example, "a", "b", "c.txt" joins with the platform separator into "a/b/c.txt".
    return StringUtils.join(Arrays.asList(paths), File.separator);
  }

  public static String[] listFiles(String dirPath)
  {
    // This empty array is returned when listing throws or the directory does not exist.
    String[] names = new String[]{};
    try
    {
      if (AppContext.isAssetPath(dirPath))
      {
        names = AppContext.getAppContext().getAssets().list(dirPath);
      }
      else
      {
        File dir = new File(dirPath);
        // File.list returns null when the path is not a directory or cannot be read, so this
        // branch can hand null back.
        if (dir.exists())
          names = dir.list();
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

    return names;
  }

  public static String getFilesDirPath()
  {
    File dir = AppContext.getAppContext().getFilesDir();
    return dir.getAbsolutePath();
  }

  public static boolean isFileOrAssetExists(String filename)
  {
    boolean exists = false;

    if(!StringUtils.isEmpty(filename))
    {
      try
      {
        if(AppContext.isAssetPath(filename))
        {
          AssetManager assets = AppContext.getAppContext().getAssets();
          // Asset existence is tested by opening the asset, since the asset branch has no exists
          // check; a failed open prints its trace and leaves exists false.
          InputStream stream = null;
          try
          {
            stream = assets.open(filename);
            exists = true;
          }
          catch(Exception ex)
          {
            ex.printStackTrace();
          }

          if (stream != null)
            stream.close();
        }
        else
        {
          File file = new File(filename);
          exists = file.exists();
        }


      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }

    return exists;
  }

}
