// Stand-in for the obfuscated base class of TextFieldBaseHelper; nothing calls a member of it.
package b.b.a.a.k.e;

public class a_2 {
}
