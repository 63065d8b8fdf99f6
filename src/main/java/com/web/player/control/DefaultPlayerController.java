package com.web.player.control;

/**
 * Main Controller to operate video player
 */
@SuppressWarnings("unused")
public class DefaultPlayerController extends PlayerController{
    
}
