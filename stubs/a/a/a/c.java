/*
 * The event bus as the app calls it by this name, handing on to greenrobot EventBus:
 * a() the default bus, a(o) register, b(o) unregister, c(e) post.
 */
package a.a.a;

import de.greenrobot.event.EventBus;

public class c {

    private static final c DEFAULT = new c(EventBus.getDefault());

    private final EventBus bus;

    private c(EventBus bus) {
        this.bus = bus;
    }

    public static c a() {
        return DEFAULT;
    }

    public void a(Object subscriber) {
        bus.register(subscriber);
    }

    public void b(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void c(Object event) {
        bus.post(event);
    }
}
