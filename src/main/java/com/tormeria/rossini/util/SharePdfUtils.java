/*
 * Draws a view into a bitmap, compresses it to JPEG and writes a minimal PDF by hand: a catalog, a
 * page tree, one page, an image XObject, a content stream, and an xref table of byte offsets.
 * share saves the PDF to a timestamped file and sends a FileProvider URI to a chooser. If the
 * write fails, it shows a toast and stops.
 */
package com.tormeria.rossini.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.tormeria.rossini.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Draws a view, as it is on screen, as the image of a one-page PDF in the app's cache (pdf/) and
 * offers the file to the system share sheet.
 */
public class SharePdfUtils {

    public static void share(Activity activity, View view) {
        File dir = new File(activity.getCacheDir(), "pdf");
        // The result of mkdirs is ignored. If the folder is missing, the FileOutputStream below
        // throws and the catch handles it.
        dir.mkdirs();
        File file = new File(dir, "ecg_" + System.currentTimeMillis() + ".pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pdf(view));
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showSingleToast(activity, activity.getString(R.string.health_pdf_fail));
            return;
        }
        // The authority must be the package name plus ".fileprovider", as declared for the
        // provider. getUriForFile throws if the file is outside the provider's configured paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this read grant, the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.health_share_pdf)));
    }

    /** A PDF whose page is the view's picture (a JPEG image), one point per pixel. */
    private static byte[] pdf(View view) throws IOException {
        int w = view.getWidth(), h = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is painted first because JPEG has no alpha, so any transparent areas of the view
        // come out white.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // cm scales the image's unit square to w by h points at the origin, and Do paints Im0. For
        // example, a 300x200 view gives "q 300 0 0 200 0 0 cm /Im0 Do Q".
        byte[] content = ("q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q").getBytes(StandardCharsets.US_ASCII);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Index 0 is unused because object 0 is the free entry written first in the xref.
        int[] offsets = new int[6];
        write(out, "%PDF-1.4\n");
        // Each offset is taken just before its "N 0 obj" line is written, because the xref needs
        // that byte position.
        offsets[1] = out.size();
        write(out, "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n");
        offsets[2] = out.size();
        write(out, "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n");
        offsets[3] = out.size();
        write(out, "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "]"
                + " /Resources << /XObject << /Im0 4 0 R >> >> /Contents 5 0 R >> endobj\n");
        offsets[4] = out.size();
        // With DCTDecode, the stream is the JPEG bytes unchanged, so /Length must equal
        // jpeg.size().
        write(out, "4 0 obj << /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + jpeg.size() + " >>\nstream\n");
        jpeg.writeTo(out);
        write(out, "\nendstream endobj\n");
        offsets[5] = out.size();
        write(out, "5 0 obj << /Length " + content.length + " >>\nstream\n");
        out.write(content);
        write(out, "\nendstream endobj\n");
        // The byte position where the xref starts is written after startxref.
        int xref = out.size();
        write(out, "xref\n0 6\n0000000000 65535 f \n");
        for (int i = 1; i < 6; i++) {
            // Each entry is exactly 20 bytes: a 10-digit offset, a space, the 5-digit generation,
            // a space, "n", a space and a newline.
            write(out, String.format("%010d 00000 n \n", offsets[i]));
        }
        write(out, "trailer << /Size 6 /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        // US-ASCII gives one byte per character, which keeps out.size() and the offsets exact.
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }
}
