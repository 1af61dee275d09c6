/*
 * Abstract holder for one public T value; the constructor calls set, so an overriding set also
 * receives the initial value.
 */
package com.brabevia.shendoudou.modules.base;

public abstract class AnyClass<T> {

    public T m_value;

    public AnyClass(T value) {
        set(value);
    }

    /**
     * 类属性赋值
     *
     * @param value 参数
     */
    public void set(T value) {
        m_value = value;
    }

    /**
     * 类属性清空
     */
    public void clear() {
        m_value = null;
    }
}
