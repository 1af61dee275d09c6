/*
 * Empty base, built the same way as BaseEntity, for LitePal records that are also Serializable.
 */
package com.brabevia.shendoudou.modules.base;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class BaseEntity2 extends DataSupport implements Serializable {
}
