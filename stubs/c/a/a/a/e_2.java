// Stand-in for httpclient's Header (c.a.a.a.e_2): one response header.
package c.a.a.a;

public class e_2 {
    final String name;
    final String value;

    public e_2(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
