/*
 * Interface only. A viewer reads the document, page and zoom through it and moves between pages
 * with the go methods. Listeners registered here follow each change of what is shown.
 */
package com.allerex.model;

import com.allerex.pdfview.PageChangeListener;
import com.sun.pdfview.PDFFile;

/**
 * The PDF viewer's page model: the document, the shown page (numbered from 1) and zoom, and
 * paging. Listeners hear of every change to what is shown.
 */
public interface PdfModel {

  PDFFile getPdfFile();

  boolean isDocumentLoaded();

  double getZoom();

  int getPageIndex();

  boolean hasPreviousPage();

  void goToFirstPage();

  boolean hasNextPage();

  void goToLastPage();

  boolean canGoNext();

  void goToNextPage();

  boolean canGoPrevious();

  void goToPreviousPage();

  void addPageChangeListener(PageChangeListener listener);

  void removePageChangeListener(PageChangeListener listener);
}
