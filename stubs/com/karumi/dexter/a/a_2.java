// Stand-in for Dexter's DexterError under its short name.
package com.karumi.dexter.a;

public class a_2 {
}
