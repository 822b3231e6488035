/*
 * Declares an empty class with no fields or methods.
 */
package com.belnoLin.tools;

public class DLDatabaseServer {

}
