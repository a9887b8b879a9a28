// Stand-in for com.github.barteksc.pdfviewer, which no registry serves (see PDFView).
package com.github.barteksc.pdfviewer.listener;

/** Told the shown page (from 0) and the page count after each page change. */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
