/*
 * Package encodes these values by ordinal, so their order is part of the wire format.
 */
package ZXIN;

/**
 * 消息内容的类型
 */
public enum STMTYPE {
	TEXT, VOICE, PICTURE, VIDEO, FILE
}
