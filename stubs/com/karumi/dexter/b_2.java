// Stand-in for Dexter under its short name: the same class.
package com.karumi.dexter;

public class b_2 extends Dexter {
}
