// Stand-in for SimpleCropView's CropImageView: only the members the app calls. It shows the
// picture with a centred square crop frame; crop cuts that square out of the picture (scaled to
// the output width when one is set) and save writes a bitmap to a uri. Work runs on the calling
// thread and the callbacks are called before execute returns.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {
    private final Paint framePaint = new Paint();
    private Bitmap source;
    private int outputWidth;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3f);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    public CropRequest crop(Uri uri) {
        return new CropRequest(uri);
    }

    public SaveRequest save(Bitmap bitmap) {
        return new SaveRequest(bitmap);
    }

    /** The centred square of the bitmap, scaled to outputWidth when that is set. */
    Bitmap cropSquare(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        if (outputWidth > 0 && outputWidth != side) {
            cropped = Bitmap.createScaledBitmap(cropped, outputWidth, outputWidth, true);
        }
        return cropped;
    }

    Bitmap decode(Uri uri) throws IOException {
        InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(new File(uri.getPath()))
                : getContext().getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("cannot open " + uri);
        try {
            // The whole picture is decoded at full size with no EXIF rotation applied, where the
            // library turns it upright and scales it down on loading.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IOException("not a picture: " + uri);
            return bitmap;
        } finally {
            in.close();
        }
    }

    /**
     * The frame is fixed: it cannot be dragged or resized by touch as in the library, so a crop
     * always takes the centre square.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source != null && source.getWidth() > 0 && source.getHeight() > 0) {
            // the part that crop cuts out, where FIT_CENTER draws it
            float scale = Math.min((float) getWidth() / source.getWidth(), (float) getHeight() / source.getHeight());
            float side = Math.min(source.getWidth(), source.getHeight()) * scale;
            float left = (getWidth() - side) / 2f;
            float top = (getHeight() - side) / 2f;
            canvas.drawRect(left, top, left + side, top + side, framePaint);
        }
    }

    public class LoadRequest {
        private final Uri uri;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        public void execute(LoadCallback callback) {
            try {
                source = decode(uri);
            } catch (IOException | RuntimeException e) {
                callback.onError(e);
                return;
            }
            setImageBitmap(source);
            callback.onSuccess();
        }
    }

    public class CropRequest {
        private final Uri uri;

        CropRequest(Uri uri) {
            this.uri = uri;
        }

        public void execute(CropCallback callback) {
            Bitmap cropped;
            try {
                Bitmap bitmap = uri != null ? decode(uri) : source;
                if (bitmap == null) throw new IllegalStateException("no picture loaded");
                cropped = cropSquare(bitmap);
            } catch (IOException | RuntimeException e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(cropped);
        }
    }

    public class SaveRequest {
        private final Bitmap bitmap;

        SaveRequest(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void execute(Uri saveUri, SaveCallback callback) {
            String path = saveUri.getPath();
            Bitmap.CompressFormat format = path != null && path.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            try {
                OutputStream out = "file".equals(saveUri.getScheme()) ? new FileOutputStream(new File(path))
                        : getContext().getContentResolver().openOutputStream(saveUri);
                if (out == null) throw new IOException("cannot write " + saveUri);
                try {
                    if (!bitmap.compress(format, 100, out)) throw new IOException("compress failed");
                } finally {
                    out.close();
                }
            } catch (IOException | RuntimeException e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(saveUri);
        }
    }
}
