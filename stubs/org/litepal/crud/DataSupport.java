// Stands in for LitePal's org.litepal.crud.DataSupport (not served by Maven Central). The app only
// extends it (modules.base.BaseEntity, BaseEntity2); nothing saves or queries through it.
package org.litepal.crud;

public abstract class DataSupport {
}
