package app.cafe;

import com.velridex.redescafe.CartActivity;

public class CartRetryPolicy2 implements e.a.b.s {

        public CartRetryPolicy2(CartActivity activity){
        }

        @Override
        public int c() {
            return 0;
        }

        @Override
        public int b() {
            return 30000;
        }

        @Override
        public void a(e.a.b.v error) {

        }
    }
