/*
 * Lets a custom class supply its own escaped JSON bytes.
 */
package com.welnera.library.http;

/**
 * 将自定义类转换成Json
 */
public interface JsonValueInterface {
	public abstract byte[] getEscapedJsonValue();
}
