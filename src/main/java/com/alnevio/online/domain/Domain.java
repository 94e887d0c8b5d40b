/*
 * Base that makes every domain object Serializable, with its own fixed version id.
 */
package com.alnevio.online.domain;

import java.io.Serializable;

/**
 * 领域对象的基类，可以放进Bundle
 */
public class Domain implements Serializable {
	private static final long serialVersionUID = 1L;
}
