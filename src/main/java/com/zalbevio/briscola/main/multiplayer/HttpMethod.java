package com.zalbevio.briscola.main.multiplayer;

/**
 * Selects what HttpRequest.send builds: GET puts params in the URL, POST puts them in a form body.
 */
public enum HttpMethod
{

	/** HTTP GET */
	GET,

	/** HTTP POST */
	POST
};
