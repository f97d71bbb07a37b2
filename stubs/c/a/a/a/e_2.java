// Stand-in for httpclient's Header (c.a.a.a.e_2): the handlers' header type; no headers are passed.
package c.a.a.a;

public class e_2 {
}
