/*
 * Declares an empty subclass of a_2 that adds no members.
 */
package app.textfield.util;

import b.b.a.a.k.e.a_2;

public class TextFieldBaseHelper extends a_2 {
}
