/*
 * A subtype of ClassNameProvider that adds no methods of its own.
 */
package com.mivorio.dev706158.app762573;

public interface ExtendedClassNameProvider
    extends ClassNameProvider
{
}
