/*
 * Declares an empty class with no fields or methods.
 */
package cn.brabezo.fragment;

public class DHOnerFragment2
{
}
