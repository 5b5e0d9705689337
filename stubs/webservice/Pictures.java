package webservice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in part of the web service (see WebService): draws the pictures the backend serves
 * (seeded photos, the "after" photo of a cleaned place, collages, city logos) and encodes them as
 * plain RGB PNG files, so Picasso and BitmapFactory get real image bytes to decode.
 */
final class Pictures {

  private Pictures() {
  }

  /** A photo-like picture: a sky band over ground of the given colour, with diagonal stripes. */
  static byte[] photo(int width, int height, int ground, int seed) {
    int[] pixels = new int[width * height];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int rgb;
        if (y < height / 3) {
          rgb = 0x87CEEB;
        } else if (((x + y + seed) / 6) % 3 == 0) {
          rgb = darker(ground);
        } else {
          rgb = ground;
        }
        pixels[y * width + x] = rgb;
      }
    }
    return png(width, height, pixels);
  }

  /** Panels side by side, one per photo of a place, coloured as that photo's kind. */
  static byte[] collage(List<Integer> panelColours, int panelWidth, int height) {
    int count = Math.max(1, panelColours.size());
    int width = panelWidth * count;
    int[] pixels = new int[width * height];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int panel = x / panelWidth;
        int rgb = panelColours.isEmpty() ? 0x808080 : panelColours.get(panel);
        boolean border = x % panelWidth < 2 || x % panelWidth >= panelWidth - 2 || y < 2 || y >= height - 2;
        pixels[y * width + x] = border ? 0xFFFFFF : rgb;
      }
    }
    return png(width, height, pixels);
  }

  /** A round badge of the given colour on white, as a municipality logo. */
  static byte[] logo(int size, int colour) {
    int[] pixels = new int[size * size];
    double r = size / 2.0;
    for (int y = 0; y < size; y++) {
      for (int x = 0; x < size; x++) {
        double dx = x + 0.5 - r;
        double dy = y + 0.5 - r;
        double d = Math.sqrt(dx * dx + dy * dy);
        pixels[y * size + x] = d < r * 0.6 ? 0xFFFFFF : d < r ? colour : 0xFFFFFF;
      }
    }
    return png(size, size, pixels);
  }

  private static int darker(int rgb) {
    int r = ((rgb >> 16) & 0xFF) * 3 / 4;
    int g = ((rgb >> 8) & 0xFF) * 3 / 4;
    int b = (rgb & 0xFF) * 3 / 4;
    return (r << 16) | (g << 8) | b;
  }

  /** Encodes 0xRRGGBB pixels as an 8-bit RGB PNG. */
  static byte[] png(int width, int height, int[] pixels) {
    try {
      ByteArrayOutputStream raw = new ByteArrayOutputStream();
      DeflaterOutputStream deflater = new DeflaterOutputStream(raw);
      for (int y = 0; y < height; y++) {
        deflater.write(0);
        for (int x = 0; x < width; x++) {
          int rgb = pixels[y * width + x];
          deflater.write((rgb >> 16) & 0xFF);
          deflater.write((rgb >> 8) & 0xFF);
          deflater.write(rgb & 0xFF);
        }
      }
      deflater.finish();

      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
      ByteArrayOutputStream header = new ByteArrayOutputStream();
      writeInt(header, width);
      writeInt(header, height);
      header.write(new byte[] {8, 2, 0, 0, 0});
      chunk(out, "IHDR", header.toByteArray());
      chunk(out, "IDAT", raw.toByteArray());
      chunk(out, "IEND", new byte[0]);
      return out.toByteArray();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
    byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
    writeInt(out, data.length);
    out.write(typeBytes);
    out.write(data);
    CRC32 crc = new CRC32();
    crc.update(typeBytes);
    crc.update(data);
    writeInt(out, (int) crc.getValue());
  }

  private static void writeInt(ByteArrayOutputStream out, int value) {
    out.write((value >>> 24) & 0xFF);
    out.write((value >>> 16) & 0xFF);
    out.write((value >>> 8) & 0xFF);
    out.write(value & 0xFF);
  }
}
