/*
 * Declares MenuSideView as a class with no fields or methods.
 */
package com.torvolix.view.sideMenu;

public class MenuSideView
{

}
