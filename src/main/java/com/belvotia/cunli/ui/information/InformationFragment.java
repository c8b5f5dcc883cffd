/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.belvotia.cunli.ui.information;

public class InformationFragment {
}
