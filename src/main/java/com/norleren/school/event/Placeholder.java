/*
 * Declares an empty public class with no members.
 */
package com.norleren.school.event;

public class Placeholder {
}
