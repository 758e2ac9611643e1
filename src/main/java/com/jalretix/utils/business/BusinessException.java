/*
 * Checked exception that carries a message to show the user and an optional cause; getRealMessage
 * returns that message unchanged.
 */
package com.jalretix.utils.business;

/**
 * 业务请求失败：服务器返回的错误信息，或网络/解析错误的提示。
 */
public class BusinessException extends Exception
{
	public BusinessException(String message, Throwable cause)
	{
		super(message, cause);
	}

	// 可直接显示给用户的信息
	public String getRealMessage()
	{
		return getMessage();
	}
}
