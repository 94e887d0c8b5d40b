package com.alnevio.correspondence.utils;

import Ice.Communicator;
import Ice.InputStream;
import Ice.OutputStream;
import Ice.Util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * ICE 数据的序列化器
 *
 */
public class IceSerializer {
	
	/**
	 * 从ByteBuffer中反序列化出ZXIN.Package
	 * @param communicator ICE
	 * @param content 字节流
	 * @return 解析好的类，失败时为null
	 */
	public static ZXIN.Package parsePackage(Communicator communicator, ByteBuffer content){
		// Stays null when the buffer has nothing remaining or parsing fails.
		ZXIN.Package parsePackage = null;

		// 解析从底层传递来的指令
		if(content.hasRemaining()){
			try {
				// Needs a heap buffer whose remaining bytes cover its whole backing array.
				// Otherwise array() or get() throws and null is returned. On success the buffer's
				// position ends at its limit.
				byte[] array = content.array();
				content.get(array);
				parsePackage = (ZXIN.Package) readObject(communicator, array, ZXIN.Package.class);
			} catch (Exception e) {
				e.printStackTrace();
				CorrespondenceLog.print("\u89e3\u6790\u6570\u636e:\u53cd\u5e8f\u5217\u5316\u5bf9\u8c61\u65f6\u51fa\u9519" + e.getMessage());
			}
		}
		
		return parsePackage;
	}
	
	/**
	 * 
	 * Read object, using the generated "Helper" class of the given type.
	 * 
	 * @param communicator
	 * @param byteArray
	 * @param cls
	 * @return
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	public static Object readObject(Communicator communicator, byte[] byteArray, Class cls) 
					throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		
		InputStream is = null;
		try {
			// Follows the Ice naming convention: type X has class XHelper with a static
			// read(InputStream). The receiver passed to invoke is ignored for a static method.
			Class<?> clazz = Class.forName(cls.getName() + "Helper");
			is = Util.createInputStream(communicator, byteArray);
			// The encapsulation brackets must match those written by writeObject.
			is.startEncapsulation();
			Method m = clazz.getMethod("read", InputStream.class);
			Object obj = m.invoke(clazz, is);
			is.endEncapsulation();

			return obj;
		} finally {
			// is is still null only if the Helper lookup threw first.
			if (is != null) {
				is.destroy();
			}
		}
	}
	
	/**
	 * 序列化ICE对象
	 * @param communicator  ICE
	 * @param obj  需要序列化的对象
	 * @return 返回ByteBuffer，失败时为null
	 */
	public static ByteBuffer serializePackage(Communicator communicator, ZXIN.Package obj){
		ByteBuffer buffer = null;
		try {
			byte[] bytes = writeObject(communicator, obj);
			buffer = wrapWithHeader(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer;
	}
	
	/**
	 * 为序列化后的数据加上包头.
	 * @param bytes
	 * @return
	 */
	public static ByteBuffer wrapWithHeader(byte[] bytes){
		// Header is two big-endian ints: -1, then the payload length plus 4. Example: a 100-byte
		// payload gives a 108-byte buffer with the second int equal to 104. flip leaves position
		// 0, limit 108.
		int pkLen = bytes.length;
		//包头为8个字节，是两个int型
		ByteBuffer buffer = ByteBuffer.allocate(8 + pkLen);
		buffer.putInt(-1);
		buffer.putInt(4 + pkLen);
		buffer.put(bytes);
		
		buffer.flip();
		return buffer;
	}
	
	/**
	 * Write If Serializable Object.
	 * 
	 * @param communicator
	 * @param obj
	 * @return
	 * @throws IllegalAccessException 
	 * @throws NoSuchMethodException 
	 * @throws InvocationTargetException 
	 */
	public static byte[] writeObject(Communicator communicator, Object obj) 
					throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		//输出流
		OutputStream os = Util.createOutputStream(communicator);
		try {
			os.startEncapsulation(); //封装开始
			// Resolved on the runtime class; an object without ice_write throws
			// NoSuchMethodException.
			Method m = obj.getClass().getMethod("ice_write", OutputStream.class);
			m.invoke(obj, os);
			os.endEncapsulation(); //封装结束
			byte[] byteArray = os.finished();

			return byteArray;
		} finally {
			if (os != null) {
				os.destroy();
			}
		}
	}
}
