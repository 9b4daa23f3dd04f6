// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer.scroll): a draggable handle that shows the current page.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {

    /** Moves the handle to the given page (0-based). */
    void setPageNum(int pageNum);
}
