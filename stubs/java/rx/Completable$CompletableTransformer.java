// Stand-in for RxJava 1.1's rx.Completable.CompletableTransformer, removed in 1.3; the served rxlifecycle 0.6.1 links against it.
package rx;

import rx.functions.Func1;

/** Binary name rx.Completable$CompletableTransformer, as rxlifecycle 0.6.1's LifecycleTransformer refers to it. */
public interface Completable$CompletableTransformer extends Func1<Completable, Completable> {
}
