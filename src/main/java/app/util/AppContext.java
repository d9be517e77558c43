/*
 * Resolves file paths to either bundled assets or the file system and reads whole text files or
 * blocks of little-endian 32-bit integers from them. Both public readers go through
 * openInputStream, which uses the static Context for asset paths, so setAppContext must run before
 * any asset path is read. Read errors are printed and turned into an empty string or an empty list
 * rather than thrown.
 */
package app.util;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class AppContext
{
  /**
   * Process-wide Context shared by every helper that opens assets; it stays null until
   * setAppContext is called.
   */
  private static Context appContext;
  public static Context getAppContext()
  {
    return appContext;
  }
  public static void setAppContext(Context context)
  {
    appContext = context;
  }

  // Paths with these prefixes are read from the bundled assets
  public static boolean isAssetPath(String filepath)
  {
    return filepath.toLowerCase().startsWith("v201901") || filepath.toLowerCase().startsWith("v201811");
  }

  public static String readFileText(String filepath)
  {
    String text = "";
    try (InputStream stream = openInputStream(filepath))
    {
      // On any failure to open or read, the stack trace is printed and the empty string is
      // returned.
      text = readText(stream);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return text;
  }

  public static List<Integer> readIntsFromFile(String filepath, int count, int offset)
  {
    List<Integer> result = new ArrayList<>();
    try (InputStream inputStream = openInputStream(filepath))
    {
      // If opening or reading throws, result keeps the empty list created above.
      result = readIntList(inputStream, count, offset);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return result;
  }

  private static String readText(InputStream stream) throws IOException
  {
    // The buffer size comes from available(), and a single read fills it.
    byte[] buffer = new byte[stream.available()];
    stream.read(buffer);
    stream.close();

    return new String(buffer, "UTF-8");
  }

  private static List<Integer> readIntList(InputStream intStream, int count, int offset) throws IOException
  {
    List<Integer> result = new ArrayList<>();
    int pos = 0;
    DataInputStream inputStream = new DataInputStream(intStream);
    // The offset counts blocks of count integers: count 10 and offset 2 skip 80 bytes and then
    // read the third block.
    inputStream.skipBytes((count * 4) * offset);
    while (pos < count)
    {
      byte[] dst = new byte[4];
      inputStream.read(dst);
      // Each 4-byte group is decoded least significant byte first, so the bytes 01 00 00 00 yield
      // 1.
      result.add(ByteBuffer.wrap(dst).order(ByteOrder.LITTLE_ENDIAN).getInt());
      pos++;
    }

    return result;
  }

  private static InputStream openInputStream(String filepath) throws IOException
  {

    // Asset paths need appContext to be set already.
    if (AppContext.isAssetPath(filepath))// Open the file under assets folder
      return appContext.getAssets().open(filepath);
    else // Open the file from the file system
      return new FileInputStream(new File(filepath));
  }
}
