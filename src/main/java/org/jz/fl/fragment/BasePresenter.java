/*
 * Contract for the presenters held by BaseFragment, with a single start() method.
 */
package org.jz.fl.fragment;

public interface BasePresenter {

    void start();
}
