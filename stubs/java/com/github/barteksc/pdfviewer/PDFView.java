// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer): a plain view showing a PDF's pages through the platform PdfRenderer; the library's own renderer is not rebuilt.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads a PDF from a stream and shows its pages one below the other (or side by side with
 * swipeHorizontal), scaled to the view's width, starting at the default page. The pages are drawn
 * by the platform's {@link PdfRenderer}. A protected PDF, or one the platform cannot draw, is shown
 * as a line of text with its page count instead.
 */
public class PDFView extends RelativeLayout {

    private static final String TAG = "PDFView";
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public class Configurator {
        private final InputStream stream;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private boolean enableDoubletap = true;
        private int defaultPage;
        private String password;
        private ScrollHandle scrollHandle;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** Annotations are drawn as the platform renderer draws them for display. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            // The argument is ignored in this stub. In the library it turns the drawing of
            // annotations on or off, and it is off by default.
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /** Reads and draws the document off the main thread, then shows it. */
        public void load() {
            final int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            // Every page is drawn up front into a full-width bitmap. The library instead draws
            // pages on demand, in parts, as they come into view.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    render(Configurator.this, width);
                }
            }, "PDFView-load").start();
        }
    }

    private void render(final Configurator config, int width) {
        byte[] bytes;
        try {
            bytes = readAll(config.stream);
        } catch (IOException e) {
            Log.e(TAG, "cannot read the PDF", e);
            showText("无法读取 PDF 文件");
            return;
        }
        final int counted = countPages(bytes);
        final List<Bitmap> pages = new ArrayList<>();
        String failure = null;
        File file = null;
        try {
            file = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = new PdfRenderer(fd);
            try {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    PdfRenderer.Page page = renderer.openPage(i);
                    int height = Math.max(1, Math.round((float) width * page.getHeight() / page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page.close();
                    pages.add(bitmap);
                }
            } finally {
                renderer.close();
            }
        } catch (SecurityException e) {
            failure = config.password != null ? "PDF 密码不正确" : "PDF 受密码保护";
        } catch (Exception | LinkageError e) {
            Log.w(TAG, "the platform renderer cannot draw this PDF", e);
            failure = "无法显示 PDF 页面";
        } finally {
            if (file != null && !file.delete()) file.deleteOnExit();
        }
        if (failure != null) {
            // In this stub a failure becomes a line of text in the view. The library hands it to
            // the listener set with onError instead.
            showText(failure + "（共 " + counted + " 页）");
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showPages(config, pages);
            }
        });
    }

    private void showPages(Configurator config, List<Bitmap> pages) {
        removeAllViews();
        final LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(config.swipeHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (Bitmap page : pages) {
            ImageView image = new ImageView(getContext());
            image.setAdjustViewBounds(true);
            image.setImageBitmap(page);
            column.addView(image, new LinearLayout.LayoutParams(
                    config.swipeHorizontal ? getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final FrameLayout scroller = config.swipeHorizontal
                ? new HorizontalScrollView(getContext()) : new android.widget.ScrollView(getContext());
        scroller.addView(column);
        addView(scroller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final boolean swipe = config.enableSwipe;
        final GestureDetector doubleTap = config.enableDoubletap ? new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Here a double tap toggles the column between 1x and 2x scale, with no
                        // animation. The library steps through a middle zoom and a maximum zoom
                        // before returning to the minimum.
                        float scale = column.getScaleX() > 1f ? 1f : 2f;
                        column.setPivotX(e.getX() + scroller.getScrollX());
                        column.setPivotY(e.getY() + scroller.getScrollY());
                        column.setScaleX(scale);
                        column.setScaleY(scale);
                        return true;
                    }
                }) : null;
        scroller.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (doubleTap != null) doubleTap.onTouchEvent(event);
                return !swipe;
            }
        });

        final int page = Math.max(0, Math.min(config.defaultPage, pages.size() - 1));
        final ScrollHandle handle = config.scrollHandle;
        scroller.post(new Runnable() {
            @Override
            public void run() {
                if (page < column.getChildCount()) {
                    View target = column.getChildAt(page);
                    scroller.scrollTo(target.getLeft(), target.getTop());
                }
                // In this stub the handle is told the page only once, after the first scroll. The
                // library keeps it in step with the page as the document scrolls.
                if (handle != null) handle.setPageNum(page);
            }
        });
    }

    private void showText(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                TextView view = new TextView(getContext());
                view.setText(text);
                view.setGravity(Gravity.CENTER);
                addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) throw new IOException("no stream");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Counts the page objects ("/Type /Page", not "/Pages") in the raw file. */
    static int countPages(byte[] bytes) {
        Matcher m = PAGE.matcher(new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1));
        int n = 0;
        while (m.find()) n++;
        return n;
    }
}
