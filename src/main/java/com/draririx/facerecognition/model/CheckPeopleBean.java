/*
 * Declares no members, so it holds and behaves exactly as PeopleBean does.
 */
package com.draririx.facerecognition.model;

public class CheckPeopleBean extends PeopleBean {
}
