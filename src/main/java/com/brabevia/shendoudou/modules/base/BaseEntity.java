/*
 * Empty base that makes subclasses LitePal DataSupport records which are also Serializable.
 */
package com.brabevia.shendoudou.modules.base;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class BaseEntity extends DataSupport implements Serializable {
}
