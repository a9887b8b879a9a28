// Stand-in for the PDFView of com.github.barteksc.pdfviewer, which no registry serves. It is not a
// renderer: it reads the document, counts its pages, keeps the current page and the zoom, and
// reports page changes, with only the members ManualActivity calls. It draws the page number.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private int pageCount;
    private int currentPage;
    private float zoom = 1;
    private OnPageChangeListener listener;
    private final Paint paint = new Paint();

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(48);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public float getZoom() {
        return zoom;
    }

    /** Shows the page, kept within the document, and reports it. */
    public void jumpTo(int page, boolean withAnimation) {
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        if (listener != null) {
            listener.onPageChanged(currentPage, pageCount);
        }
        invalidate();
    }

    public void zoomTo(float zoom) {
        this.zoom = zoom;
    }

    public void loadPages() {
        invalidate();
    }

    /**
     * Draws only a page-number caption, where the library renders the page itself.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFFFFFFF);
        if (pageCount > 0) {
            canvas.save();
            canvas.scale(zoom, zoom);
            canvas.drawText("Page " + (currentPage + 1) + " of " + pageCount, 32, 96, paint);
            canvas.restore();
        }
    }

    /** Collects the options of one load; load() reads the stream and opens the default page. */
    public class Configurator {
        private final InputStream stream;
        private int defaultPage;
        private OnPageChangeListener onPageChange;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        /**
         * The swipe, horizontal, double-tap and spacing options ignore their arguments here, while
         * the library's configurator applies them to the view.
         */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        /**
         * Reads and counts the whole document on the calling thread, so the count and the first
         * page change are set on return. The library decodes the document in the background
         * instead.
         */
        public void load() {
            pageCount = 0;
            if (stream != null) {
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    stream.close();
                    Matcher pages = PAGE.matcher(bytes.toString("ISO-8859-1"));
                    while (pages.find()) {
                        pageCount++;
                    }
                } catch (IOException e) {
                    pageCount = 0;
                }
            }
            listener = onPageChange;
            zoom = 1;
            if (pageCount > 0) {
                jumpTo(defaultPage, false);
            }
        }
    }
}
