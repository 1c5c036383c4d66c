/*
 * Integer codes for form element kinds: simple elements use 0 to 9, a section container 10, a
 * table 11 and a child form 12.
 */
package com.peldelia.fc.bfms.common;

public class BFSFormElementType {

    /** Simple element type **/
    public static final int ELEMTYPE_LABEL = 0;
    /**
     * Values run from 0 to 12 with no gaps or repeats, so each kind has exactly one code.
     */
    public static final int ELEMTYPE_DATEFIELD = 1;
    public static final int ELEMTYPE_INPUT = 2;
    public static final int ELEMTYPE_TEXTAREA = 3;
    public static final int ELEMTYPE_BUTTON = 4;
    public static final int ELEMTYPE_HIDDEN = 5;
    public static final int ELEMTYPE_RADIOGROUP = 6;
    public static final int ELEMTYPE_CHECKBOX = 7;
    public static final int ELEMTYPE_SELECT = 8;
    public static final int ELEMTYPE_IMAGE = 9;

    /** container element type **/
    public static final int ELEMTYPE_SECTION = 10;

    /** complex container element type **/
    public static final int ELEMTYPE_TABLE = 11;

    /** Special container element type **/
    public static final int ELEMTYPE_CHILDFORM = 12;
}
