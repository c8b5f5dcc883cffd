package com.ralrotix.epubreaderlib.bean;

/**
 * One row of text of an EPUB book.
 */
public class RowData {
}
