/*
 * Plain holder for one printer entry: id, name, address and two int codes.
 */
package com.brabevia.shendoudou.printer;

public class BeanPrinter {
    public String id;
    public int cls;
    public String name;
    public int img;
    public String address;
}
