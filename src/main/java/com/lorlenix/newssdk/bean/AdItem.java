/*
 * News entry that also carries an ad slot, created empty so it starts non-null.
 */
package com.lorlenix.newssdk.bean;

import java.io.Serializable;

public class AdItem extends NewsItem implements Serializable {

    public Adspace mAdspace = new Adspace();

}
