/*
 * Declares no fields or methods, so instances carry no error details.
 */
package com.draririx.facerecognition.model;

public class LoginError {
}
